package renbenix.raml;

import android.app.Application;

/**
 * Base application of the article module; getInstance() is the running application.
 */
public class RamlApplication extends Application {

    private static RamlApplication sInstance;

    /**
     * Null until onCreate runs, so code that runs before it, such as a content provider's
     * onCreate, sees null.
     */
    public static RamlApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
