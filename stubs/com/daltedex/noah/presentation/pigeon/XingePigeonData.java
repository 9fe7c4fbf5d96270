// Stand-in for the maker's "pigeon" push channel: a message received from the XG push service,
// holding its content as sent.
package com.daltedex.noah.presentation.pigeon;

public class XingePigeonData {

    private final String mContent;

    public XingePigeonData(String content) {
        mContent = content;
    }
}
