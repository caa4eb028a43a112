package com.norletor.mahak;

/** Build values a Gradle build would generate; this build has one flavor, the Mahak brand. */
public final class BuildConfig {
    public static final String FLAVOR = "Mahak";
    public static final String SCHOOL_NAME = "";
}
