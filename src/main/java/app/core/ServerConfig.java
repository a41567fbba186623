/*
 * Returns the backend base address: a non-empty system property wins, otherwise DEBUG_MODE chooses
 * between the local and the release host.
 */
package app.core;

/**
 * 服务地址
 */
public class ServerConfig {

    public static final Boolean DEBUG_MODE = false;

    /**
     * 后端主服务器地址 JAVA地址
     */
    public static String getJAVAServerHost() {
        String mode = System.getProperty("hiwidgets.server", "");
        if (!mode.isEmpty()) {
            return mode;
        }
        if (DEBUG_MODE) {
            //DEBUG模式
            mode = "http://192.168.0.199:8101";
        } else {
            //上架模式
            mode = "https://api.widgets.example";
        }
        return mode;
    }
}
