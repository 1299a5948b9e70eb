// Stand-in for the CSJ (Pangle) ad SDK, not rebuilt: it shows no ads and every load answers "no ad".
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    int VERTICAL = 1;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
