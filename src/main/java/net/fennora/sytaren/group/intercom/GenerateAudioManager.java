package net.fennora.sytaren.group.intercom;

/** The group intercom's audio settings; the group SDK tells it the customer project. */
public class GenerateAudioManager {
    private static final GenerateAudioManager INSTANCE = new GenerateAudioManager();
    private volatile String project = "";

    public static GenerateAudioManager getInstance() {
        return INSTANCE;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProject() {
        return project;
    }
}
