/*
 * Checks the static GamesData registry and the Util helpers. A game made with getNew answers typed
 * lookups per key, an unknown game answers fixed defaults, and making the same id again replaces
 * its record. Util keeps connected players as named children of a scene Node, and registered
 * message classes survive a serializer round trip.
 */
package com.cyvonor.ChatterGames;

import static org.junit.Assert.*;

import com.cyvonor.Messages.ServerNotificationMessage;
import com.jme3.network.Network;
import com.jme3.network.serializing.Serializer;
import com.jme3.scene.Node;
import java.nio.ByteBuffer;
import org.junit.Test;

public class GamesDataAndUtilTest {

    @Test
    public void registryKeepsTypedValuesApartAndAnswersDefaultsForUnknownGames() {
        GamesData.getNew("G1", "Chess", "Open", "W", "ann", "bob", "1", "2", "now", 32, "W",
                true, true, true, true, true, true, "Online");
        // An int and then a String are stored under the same key, and neither write overwrites the
        // other, so both reads below succeed.
        GamesData.setData("G1", "Score", 7);
        GamesData.setData("G1", "Score", "seven");
        assertEquals(7, GamesData.getIntData("G1", "Score"));
        assertEquals("seven", GamesData.getStringData("G1", "Score"));
        // Items is never set here, so its 32 can only come from the int passed to getNew.
        assertEquals(32, GamesData.getIntData("G1", "Items"));

        // A write to an unknown game does not create it, so the read below still gives the int
        // default of -1.
        GamesData.setData("nope", "Score", 1);
        assertEquals(-1, GamesData.getIntData("nope", "Score"));
        assertEquals("unknown", GamesData.getStringData("nope", "Status"));
        assertFalse(GamesData.getBooleanData("nope", "XXWK"));

        // Calling getNew again with the id G1 replaces the whole record. Score now reads as null
        // rather than "unknown", because the game exists but the key does not.
        GamesData.getNew("G1", "Othello", "Open", "B", "ann", "bob", "1", "2", "now", 4, "W",
                false, false, false, false, false, false, "AI");
        assertEquals("Othello", GamesData.getStringData("G1", "GameType"));
        assertNull(GamesData.getStringData("G1", "Score"));
        GamesData.remove("G1");
        assertEquals("unknown", GamesData.getStringData("G1", "GameType"));

        GamesData.add("G2", new GamesData("G2", "Open"));
        assertEquals("Open", GamesData.getStringData("G2", "Status"));
    }

    @Test
    public void connectedPlayersAreTrackedByName() {
        Util util = new Util();
        // The node passed in comes back holding a child named after the player, and that child
        // stores the numeric id as user data under "ID".
        Node players = util.addConnectedPlayer(new Node("players"), 5, "P7");
        assertEquals(1, util.ExistsConnectedPlayer(players, "P7"));
        assertEquals(5, (int) players.getChild("P7").getUserData("ID"));
        util.removeConnectedPlayer(players, "P7");
        assertEquals(0, util.ExistsConnectedPlayer(players, "P7"));
    }

    @Test
    public void registeredMessagesCrossTheWire() throws Exception {
        Network.createClient();
        Util.registerSerializers();
        ServerNotificationMessage sent = new ServerNotificationMessage("ChatMessage", "hi", "2", "bob", "",
                "Chess", "1", "ann");
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // The write puts the class id and then the fields into the buffer. flip sets the limit to
        // the end of the written data and rewinds the buffer, so the read starts at the class id.
        Serializer.writeClassAndObject(buffer, sent);
        buffer.flip();
        ServerNotificationMessage got = (ServerNotificationMessage) Serializer.readClassAndObject(buffer);
        assertEquals("ann", got.sMessageFromName);
        assertEquals("Chess", got.sInvitedGameType);
        assertEquals("hi", got.sMessage);
    }
}
