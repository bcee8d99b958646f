// Stand-in for the live player's V2TXLiveDef (not served by any registry): the player's data types.
package com.tencent.live2;

public class V2TXLiveDef {
    /**
     * Carries no fields here, unlike the live player's statistics (fps, bitrates, frame size).
     */
    public static class V2TXLivePlayerStatistics {
    }

    public static class V2TXLiveVideoFrame {
    }
}
