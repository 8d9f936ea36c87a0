/*
 * Holds a client's settings, fixed at construction except for a session id: account, required
 * scopes, per-API options, popup placement, the real client's package and class names, and a
 * HostConfig. The constructor turns null scopes or options into empty collections and computes the
 * union of all scopes once, so getAllRequiredScopes just returns the stored set. fromContext
 * builds a default instance through a builder.
 */
package app.translate;

import android.accounts.Account;
import android.content.Context;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ClientSettings
{
    public static final class ApiOptions
    {
        public boolean optional;
        public Set<Scope> scopes;
    }
    
	private final Account account;
    private final Set<Scope> requiredScopes;
    private final Set<Scope> allRequiredScopes;
    private final Map<ApiKey<?>, ApiOptions> apiOptions;
    private final String realClientPackageName;
    private final String realClientClassName;
    private final HostConfig hostConfig;
    private final int popupGravity;
    private final View popupAnchor;
    
    /**
     * The only non-final field, so it stays null until setSessionId is called.
     */
    private Integer sessionId;
    
    public ClientSettings(Account account, Set<Scope> scopes, Map<ApiKey<?>, ApiOptions> apiOptions, int popupGravity, View popupAnchor, String realClientPackageName, String realClientClassName, HostConfig hostConfig)
    {
        this.account = account;
        // A non-null set is wrapped read-only, not copied, so later changes to the caller's set
        // still show through.
        this.requiredScopes = (scopes == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(scopes));
        // Unlike the scopes, a non-null map is stored as given, with no read-only wrapper.
        this.apiOptions = (apiOptions == null ? Collections.EMPTY_MAP : apiOptions);
        this.popupAnchor = popupAnchor;
        this.popupGravity = popupGravity;
        this.realClientPackageName = realClientPackageName;
        this.realClientClassName = realClientClassName;
        this.hostConfig = hostConfig;
        // Union of the required scopes and every option's scopes, for example required {A} with
        // options {B} and {A} gives {A, B}. Each option's scopes must be non-null, since addAll
        // would throw on null.
        Set<Scope> allScopes = new HashSet<>(this.requiredScopes);
        for (ApiOptions apiOption : this.apiOptions.values())
            allScopes.addAll(apiOption.scopes);
        this.allRequiredScopes = Collections.unmodifiableSet(allScopes);
    }
    
    public static ClientSettings fromContext(Context context)
    {
        return new ClientSettingsBuilder.Builder(context).build();
    }

    public final String getRealClientClassName()
    {
        return this.realClientClassName;
    }
    
    
    public final HostConfig getHostConfig()
    {
        return this.hostConfig;
    }
    
    public final Set<Scope> getAllRequiredScopes()
    {
        return this.allRequiredScopes;
    }
    
    
    public final Integer getSessionId()
    {
        return this.sessionId;
    }
    
    public final void setSessionId(final Integer sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public final Account getAccount()
    {
        return this.account;
    }
    
    public final Map<ApiKey<?>, ApiOptions> getApiOptions()
    {
        return this.apiOptions;
    }
    
    public final Account getAccountOrDefault()
    {
        if (this.account != null) {
            return this.account;
        }
        // A new placeholder account is built on each call and is never stored in the field.
        return new Account("<<default account>>", "com.google");
    }
    
    public final Set<Scope> getRequiredScopes()
    {
        return this.requiredScopes;
    }
    
    public final String getRealClientPackageName()
    {
        return this.realClientPackageName;
    }
}
