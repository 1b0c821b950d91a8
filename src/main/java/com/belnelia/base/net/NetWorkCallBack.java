/*
 * Reports a request's text result or error with its request code.
 */
package com.belnelia.base.net;

public interface NetWorkCallBack {
     void callBack(String result, int requestCode);

     void callError(Throwable throwable, int requestCode);

}
