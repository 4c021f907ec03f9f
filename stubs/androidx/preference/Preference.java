// Stand-in for androidx.preference's Preference, which Maven Central does not serve with these
// members: only the context field and the summary provider interface that the app uses.
package androidx.preference;

import android.content.Context;

public class Preference {
    /** The preference's context. */
    public final Context a;

    public Preference(Context context) {
        a = context;
    }

    public interface SummaryProvider {
        CharSequence provideSummary(Preference preference);
    }
}
