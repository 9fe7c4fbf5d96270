package com.daltedex.literaturemodule.data.net.module.account;

import java.io.Serializable;

/**
 * Reply of the activate call. The token it brings arrives as a Set-Cookie header, which
 * LiteratureInterceptor reads, so the body carries nothing the callers read.
 */
public class ActivateResult implements Serializable {
}
