/*
 * Passes strings straight through to the Base64 class's encode and decode methods.
 */
package jp.wellavio.common;

public class APPassword {

    public String encode(String code){
        return Base64.encode(code);
    }

    public String decode(String code){
        return Base64.decode(code);
    }

}
