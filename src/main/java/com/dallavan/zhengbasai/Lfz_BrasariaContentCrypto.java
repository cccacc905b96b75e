package com.dallavan.zhengbasai;

import brasaria.android.gameoff.BrasariaContentCrypto;

/** The leaderboard's name for the SDK's address lookup. */
public class Lfz_BrasariaContentCrypto extends BrasariaContentCrypto {
}
