package com.daltedex.literaturemodule.data.net.module.reward.exchage;

import java.io.Serializable;

/**
 * Result of an exchange request. Callers only need to know it succeeded; an exchange made before
 * comes back as result code 2001 instead.
 */
public class RewardExchangeResultBean implements Serializable {
}
