/*
 * Checks GlobalExecption's mapping from code to message. A known code overrides any message given.
 * Code "0" and unknown codes keep the message passed in, and with the one-argument constructor
 * that message is null.
 */
package cn.torlato.tbk.exception;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** GlobalExecption's message is the one its code maps to; code "0" and unknown codes keep the given message. */
public class GlobalExecptionTest {

    @Test
    public void messageOfCode() {
        assertEquals("验证码得间隔60秒后,才能重新发送", new GlobalExecption("1002031").getMessage());
        assertEquals("验证码请求次数过多,请明天再试", new GlobalExecption("1002007").getMessage());
        assertEquals("token过期", new GlobalExecption("1002019").getMessage());
        assertEquals("昵称应该在4-30之间", new GlobalExecption("1009002").getMessage());
        // The second argument is ignored because the code is a known one.
        assertEquals("性别必须为男或女", new GlobalExecption("1009005", "ignored").getMessage());
        assertEquals("当前无网络", new GlobalExecption("0", "当前无网络").getMessage());
        assertEquals("own message", new GlobalExecption("4040404", "own message").getMessage());
        assertNull(new GlobalExecption("4040404").getMessage());
    }
}
