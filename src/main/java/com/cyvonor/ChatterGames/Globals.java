/*
 * Holds compile-time constants shared across the client. These cover the protocol and version
 * strings, the default server host with separate TCP and UDP ports for production, development and
 * staging, and the frame and network timing values.
 */
package com.cyvonor.ChatterGames;

import java.util.logging.Logger;

public class Globals {

    public static final boolean PHYSICS_DEBUG = false;
    public static final boolean PHYSICS_THREADED = true;

    public static final int VERSION = 1;

    public static final String PROTOCOL_VERSION = "020371";
    public static final String CLIENT_VERSION = "020371";
    public static final String SERVER_VERSION = "020371";

    public static final String NAME = "Chatter Games";
    public static final String RELEASE = "Development";

    public static final String DEFAULT_SERVER = "game-server.example";
    public static final int DEFAULT_PORT_TCP_PROD = 9243;
    public static final int DEFAULT_PORT_UDP_PROD = 9244;
    public static final int DEFAULT_PORT_TCP_DEVS = 9143;
    public static final int DEFAULT_PORT_UDP_DEVS = 9144;

    public static final int DEFAULT_PORT_TCP_STAGING = 9743;
    public static final int DEFAULT_PORT_UDP_STAGING = 9744;

    public static final int SCENE_FPS = 60;

    /**
     * Both evaluate to 0.25 as floats.
     */
    public static final float NETWORK_SYNC_FREQUENCY = 1f / 4f;
    public static final float NETWORK_MAX_PHYSICS_DELAY = 1f / 4f;

    /**
     * Holds 1/30, about 0.0333, the reciprocal of 30, whereas SCENE_FPS stores 60 directly.
     */
    public static final float PHYSICS_FPS = 1f / 30f;

    private static final Logger LOG = Logger.getLogger(Globals.class.getName());
}
