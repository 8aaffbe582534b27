package com.core.cloud;

/**
 * The server environment that AppContext holds for the app.
 */
public class ServerEnvApp {
}
