package cn.torlato.tbk.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxCountDown {

    /**
     * Emits seconds, seconds - 1, ..., 0, one a second starting now, on the main thread, then
     * completes.
     */
    public static Observable<Integer> countDown(int seconds) {
        // interval ticks at once, and take(seconds + 1) stops after 0. Example: 3 emits 3, 2, 1, 0
        // over three seconds; 0 emits only 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                .take(seconds + 1)
                .map(tick -> seconds - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
