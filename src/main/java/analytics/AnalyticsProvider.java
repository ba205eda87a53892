package analytics;

import app.navigation.MasterPreferences;
import com.callevik.android.models.ModelCompanyConfig;

import java.util.HashMap;

import validation.ValidationUtils;

/**
 * Keeps the signed-in user's resource permissions and whether scope/role permissions apply, as
 * MasterPreferences stores them. One instance: the component builds it from the stored session,
 * and MasterPreferences updates it through Companion.getInstance() when they change.
 */
public class AnalyticsProvider {

    public static final Companion Companion = new Companion();

    private static AnalyticsProvider instance;

    private HashMap<String, String> resourcePermission;

    private boolean scopeRolePermissionEnabled;

    public AnalyticsProvider(MasterPreferences preferences) {
        resourcePermission = preferences.getResourcePermission();
        ModelCompanyConfig config = preferences.getModelCompanyConfig();
        scopeRolePermissionEnabled = config != null && Boolean.TRUE.equals(config.getScopeRolePermissionEnabled());
        instance = this;
    }

    /**
     * Whether the user may use a resource: always while scope/role permissions are off, else when
     * the stored permissions name it.
     */
    public boolean hasPermission(String resource) {
        return !scopeRolePermissionEnabled
                || (resourcePermission != null && ValidationUtils.isNotEmpty(resourcePermission.get(resource)));
    }

    public void setResourcePermission(HashMap<String, String> resourcePermission) {
        this.resourcePermission = resourcePermission;
    }

    public void setScopeRolePermissionEnabled(boolean scopeRolePermissionEnabled) {
        this.scopeRolePermissionEnabled = scopeRolePermissionEnabled;
    }

    public static final class Companion {

        private Companion() {
        }

        public AnalyticsProvider getInstance() {
            return instance;
        }
    }
}
