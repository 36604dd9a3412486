package com.ss.android.article.base.feature.flow;

/**
 * The carrier's pseudo-code reply: resultCode 0 carries the code in pcId.
 */
class CmccCertify {
    int resultCode = -1;
    String pcId;

    @Override
    public String toString() {
        return "CmccCertify{resultCode=" + resultCode + ", pcId=" + pcId + "}";
    }
}
