package com.misatix.spellgroup.net;

/**
 * Holds the server base address and URLs derived from it. The two agreement URLs are built once,
 * when the class initializes, so reassigning the non-final BaseUrl later does not change them.
 */
public class Url {
       public static   String BaseUrl ="https://api.groupbuy.example";

    public static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static final String REGISTER_AGREEMENT=BaseUrl+"/protocol/register";
    public static final String PAY_AGREEMENT=BaseUrl+"/protocol/payment";
}
