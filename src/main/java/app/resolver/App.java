package app.resolver;

import android.app.Application;

import t4.AppHolder;

/** The app's start: keeps its context and makes the shared resolver, which restores the shared key. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.instance.appContext = this;
        DomainResolver.getInstance(this);
    }
}
