package app.translate;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;

public final class ClientSettingsBuilder
{
    public static final class Builder
    {
        private final Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * No account, scopes, options or popup; the client is named by the context's package and
         * class.
         */
        public ClientSettings build()
        {
            return new ClientSettings(null, Collections.<Scope>emptySet(), Collections.<ApiKey<?>, ClientSettings.ApiOptions>emptyMap(), 0, null, context.getPackageName(), context.getClass().getName(), null);
        }
    }
}
