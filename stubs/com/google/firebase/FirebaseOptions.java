// Stand-in for the Firebase SDK's FirebaseOptions: the settings a FirebaseApp is created with (the in-process store needs none of them).
package com.google.firebase;

public final class FirebaseOptions {

    private FirebaseOptions() {
    }

    public static final class Builder {

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            return this;
        }

        public Builder setProjectId(String projectId) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
