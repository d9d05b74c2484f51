package cn.torlato.tbk.model;

/**
 * Reply of the version check; upgrade "0" means the update may be ignored.
 */
public class Version {

    /**
     * Any value other than "0" is not the ignorable case.
     */
    public String upgrade;
    public String version_name;
    /**
     * Kept as a string. Parse it before comparing it with an int versionCode.
     */
    public String version_code;
    public String download_url;
    public String prompt;
}
