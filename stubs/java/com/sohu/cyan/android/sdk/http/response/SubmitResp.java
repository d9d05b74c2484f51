// Stand-in for the Sohu Changyan comment SDK: the answer to a submitted comment.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
