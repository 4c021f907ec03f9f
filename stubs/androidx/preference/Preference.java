// Stand-in for androidx.preference's Preference, which Maven Central does not serve with these
// members: only the context and the summary provider interface that the app uses.
package androidx.preference;

import android.content.Context;

public class Preference {
    private final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public interface SummaryProvider {
        CharSequence provideSummary(Preference preference);
    }
}
