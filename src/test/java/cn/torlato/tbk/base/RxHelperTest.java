/*
 * Tests RxHelper.handleResult and Response without a network. Failures are fed in through
 * Observable.error, and replies are parsed from JSON strings with Gson. Results arrive on the main
 * thread, so through() subscribes and then keeps running the main looper through AppRun.waitFor
 * until the observer terminates.
 */
package cn.torlato.tbk.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.exception.GlobalExecption;
import cn.torlato.tbk.model.ServiceCode;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** RxHelper.handleResult: results through getResults, errors mapped to GlobalExecption; Response's success and results. */
@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {

    /**
     * The full generic type, which Gson needs to fill Response's type parameter with ServiceCode;
     * the raw class would leave results as plain maps.
     */
    private static final Type SERVICE_CODE = new TypeToken<Response<ServiceCode>>() { }.getType();

    private static TestObserver<ServiceCode> through(Observable<IResponse<ServiceCode>> upstream) {
        TestObserver<ServiceCode> observer = upstream.compose(RxHelper.<ServiceCode>handleResult()).test();
        AppRun.waitFor("result on the main thread", observer::isTerminated);
        return observer;
    }

    private static GlobalExecption failure(Throwable error) {
        // Pushes a single error through the operator, asserts that it arrives as a GlobalExecption
        // and returns it so messages can be checked.
        TestObserver<ServiceCode> observer = through(Observable.error(error));
        observer.assertError(GlobalExecption.class);
        return (GlobalExecption) observer.errors().get(0);
    }

    @Test
    public void errorsBecomeGlobalExecptions() {
        assertEquals("当前无网络", failure(new UnknownHostException("api.app.example")).getMessage());
        assertEquals("服务器响应超时", failure(new SocketTimeoutException()).getMessage());
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"error_code\":\"1009002\"}");
        // An HTTP 400 whose body carries error_code 1009002 must produce that code and the message
        // GlobalExecption maps it to.
        GlobalExecption http = failure(new HttpException(retrofit2.Response.error(400, body)));
        assertEquals("1009002", http.getErrorCode());
        assertEquals("昵称应该在4-30之间", http.getMessage());
        GlobalExecption own = new GlobalExecption("1002004");
        // An error that is already a GlobalExecption must come through as the same instance, not
        // wrapped in another.
        assertSame(own, failure(own));
    }

    @Test
    public void responseSuccessAndResults() {
        Gson gson = new Gson();
        Response<ServiceCode> ok = gson.fromJson("{\"success_code\":\"1000000\"}", SERVICE_CODE);
        assertTrue(ok.isSuccess());
        assertEquals("1000000", ok.getResults().getSuccess_code());
        // A body with only error_code still parses: isSuccess is false and getResults returns the
        // object holding that code.
        Response<ServiceCode> refused = gson.fromJson("{\"error_code\":\"1009005\"}", SERVICE_CODE);
        assertFalse(refused.isSuccess());
        assertEquals("1009005", refused.getResults().getError_code());
        Response<ServiceCode> withData = gson.fromJson("{\"data\":{\"success_code\":\"7\"}}", SERVICE_CODE);
        assertTrue(withData.isSuccess());
        // When data is present, getResults returns that same data object.
        assertSame(withData.getData(), withData.getResults());

        TestObserver<ServiceCode> observer = through(Observable.just(ok));
        observer.assertValueCount(1).assertComplete();
        assertEquals("1000000", observer.values().get(0).getSuccess_code());
    }
}
