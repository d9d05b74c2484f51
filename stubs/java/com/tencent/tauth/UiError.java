// Stand-in for the QQ connect SDK: the error a request fails with (the app reads none of its details).
package com.tencent.tauth;

public class UiError {
}
