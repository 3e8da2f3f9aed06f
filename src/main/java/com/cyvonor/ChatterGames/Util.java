/*
 * Helpers that use a jME scene graph as a registry of connected players, plus setup of network
 * message serialization. Each player is a child Node of a shared players Node, named by player id
 * and carrying its connection id as user data "ID". The add, remove and exists methods all find a
 * player by that name. registerSerializers must run before messages are sent or received, because
 * jME's Serializer can only encode classes registered with it.
 */
package com.cyvonor.ChatterGames;

import com.cyvonor.Messages.BlockedInChatMessage;
import com.cyvonor.Messages.ClientAIMoveMessage;
import com.cyvonor.Messages.ClientAuthenticateMessage;
import com.cyvonor.Messages.ClientGamesListRequest;
import com.cyvonor.Messages.ClientJoinMessage;
import com.cyvonor.Messages.ClientNotificationMessage;
import com.cyvonor.Messages.ClientPresenceMessage;
import com.cyvonor.Messages.EndGameMessage;
import com.cyvonor.Messages.EnterExistingGameMessage;
import com.cyvonor.Messages.HandshakeMessage;
import com.cyvonor.Messages.MoveMessage;
import com.cyvonor.Messages.ServerAIMoveMessage;
import com.cyvonor.Messages.ServerAddPlayerMessage;
import com.cyvonor.Messages.ServerAuthenticateMessage;
import com.cyvonor.Messages.ServerExisitingGameDetailsMessage;
import com.cyvonor.Messages.ServerGamesListEndMessage;
import com.cyvonor.Messages.ServerGamesListMessage;
import com.cyvonor.Messages.ServerJoinMessage;
import com.cyvonor.Messages.ServerNotificationMessage;
import com.cyvonor.Messages.ServerPlayerDataMessage;
import com.cyvonor.Messages.ServerPresenceMessage;
import com.cyvonor.Messages.ServerRemovePlayerMessage;
import com.cyvonor.Messages.StartExistingGameMessage;
import com.cyvonor.Messages.StartNewGameMessage;
import com.cyvonor.Messages.SwitchPlayerMessage;
import com.jme3.network.serializing.Serializer;
import com.jme3.network.serializing.serializers.FieldSerializer;
import com.jme3.scene.Node;

public class Util {

    /**
     * Returns the same players node it was given. A repeated playerID is not checked: it adds a
     * second child with the same name, and later name lookups find only one of them.
     */
    public Node addConnectedPlayer(Node players, int connID, String playerID) {
        Node player = new Node(playerID);
        player.setUserData("ID", connID);
        players.attachChild(player);
        return players;
    }

    /**
     * Detaches the child with this name. A name that is not present leaves the node unchanged.
     * Returns the passed node so calls can be chained.
     */
    public Node removeConnectedPlayer(Node players, String playerID) {
        players.detachChildNamed(playerID);
        return players;
    }

    /**
     * Returns 1 if a child with this name is found and 0 otherwise, rather than a boolean.
     * getChild also searches nested descendants, so a match below a direct child counts too.
     */
    public int ExistsConnectedPlayer(Node players, String playerID) {
        Node player = (Node) players.getChild(playerID);
        if (player != null) {return 1;} else {return 0;}
    }

    /**
     * Each message class gets a FieldSerializer, which writes its fields by reflection. jME
     * assigns serializer ids in registration order, so the other end of the connection must
     * register the same classes in the same order. A new message type should be added at the same
     * position on both sides.
     */
    public static void registerSerializers(){
    	Serializer.registerClass(ClientJoinMessage.class, new FieldSerializer());
    	Serializer.registerClass(HandshakeMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerJoinMessage.class,new FieldSerializer());
    	Serializer.registerClass(ClientGamesListRequest.class,new FieldSerializer());
    	Serializer.registerClass(ClientNotificationMessage.class, new FieldSerializer());
    	Serializer.registerClass(EnterExistingGameMessage.class, new FieldSerializer());
    	Serializer.registerClass(MoveMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerExisitingGameDetailsMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerGamesListMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerGamesListEndMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerPlayerDataMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerRemovePlayerMessage.class, new FieldSerializer());
    	Serializer.registerClass(StartNewGameMessage.class, new FieldSerializer());
    	Serializer.registerClass(StartExistingGameMessage.class, new FieldSerializer());
    	Serializer.registerClass(EndGameMessage.class,new FieldSerializer());
    	Serializer.registerClass(SwitchPlayerMessage.class, new FieldSerializer());
    	Serializer.registerClass(ServerAddPlayerMessage.class, new FieldSerializer());
        Serializer.registerClass(ClientPresenceMessage.class, new FieldSerializer());
        Serializer.registerClass(ServerPresenceMessage.class, new FieldSerializer());
        Serializer.registerClass(BlockedInChatMessage.class, new FieldSerializer());
        Serializer.registerClass(ClientAIMoveMessage.class, new FieldSerializer());
        Serializer.registerClass(ServerAIMoveMessage.class, new FieldSerializer());
        Serializer.registerClass(ClientAuthenticateMessage.class, new FieldSerializer());
        Serializer.registerClass(ServerAuthenticateMessage.class, new FieldSerializer());
		Serializer.registerClass(ServerNotificationMessage.class, new FieldSerializer());
	}

    public static void setLogLevels(boolean isDebugBuild){
    }

}
