// Stand-in for the one-tap phone sign-in SDK (gatewayauth, not served): the look of the
// authorization page, built with its Builder.
package com.mobile.auth.gatewayauth;

/**
 * Holds a fixed set of sign-in page settings, which create() copies once from the Builder into
 * final fields. A setting left unset stays null or false, and no value is checked.
 */
public class AuthUIConfig {

    private final String privacyOneName;
    private final String privacyOneUrl;
    private final String logoImgPath;
    private final boolean privacyState;
    private final boolean checkboxHidden;
    private final boolean switchAccHidden;
    private final String navText;
    private final String navReturnImgPath;

    private AuthUIConfig(Builder builder) {
        this.privacyOneName = builder.privacyOneName;
        this.privacyOneUrl = builder.privacyOneUrl;
        this.logoImgPath = builder.logoImgPath;
        this.privacyState = builder.privacyState;
        this.checkboxHidden = builder.checkboxHidden;
        this.switchAccHidden = builder.switchAccHidden;
        this.navText = builder.navText;
        this.navReturnImgPath = builder.navReturnImgPath;
    }

    public String getAppPrivacyOneName() {
        return privacyOneName;
    }

    public String getAppPrivacyOneUrl() {
        return privacyOneUrl;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public boolean isPrivacyState() {
        return privacyState;
    }

    public boolean isCheckboxHidden() {
        return checkboxHidden;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public String getNavText() {
        return navText;
    }

    public String getNavReturnImgPath() {
        return navReturnImgPath;
    }

    public static class Builder {
        private String privacyOneName;
        private String privacyOneUrl;
        private String logoImgPath;
        private boolean privacyState;
        private boolean checkboxHidden;
        private boolean switchAccHidden;
        private String navText;
        private String navReturnImgPath;

        /** The first privacy link shown under the login button: its name and its url. */
        public Builder setAppPrivacyOne(String name, String url) {
            this.privacyOneName = name;
            this.privacyOneUrl = url;
            return this;
        }

        /** A drawable name, looked up in the app's resources. */
        public Builder setLogoImgPath(String logoImgPath) {
            this.logoImgPath = logoImgPath;
            return this;
        }

        /** Whether the privacy box starts checked. */
        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            this.checkboxHidden = checkboxHidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            this.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        /** A drawable name, looked up in the app's resources. */
        public Builder setNavReturnImgPath(String navReturnImgPath) {
            this.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
