package com.jallelix.games.app;

/**
 * Checks of the build flavor of the project.
 *
 */
public class MyProject {
	private MyProject() {
		// no instances
	}

	private final static boolean isProject(String projectName,
			String projectFlavor) {
		// Null on either side yields false rather than throwing, and the match is exact and
		// case-sensitive.
		return projectName != null && projectFlavor != null ? projectName.equals(projectFlavor) : false;
	}

	/**
	 * @return true if current flavor is "full" false otherwise.
	 */
	public final static boolean isProjectFull(String projectFlavor) {
		// Every check below compares the caller-supplied flavor string, so a blank or unknown
		// flavor matches none of them.
		return isProject("full",projectFlavor);
	}

	/**
	 * @return true if current flavor is "googlePlay" false otherwise.
	 */
	public final static boolean isProjectGooglePlay(String projectFlavor) {
		return isProject("googlePlay", projectFlavor);
	}

	/**
	 * @return true if current flavor is "nook" false otherwise.
	 */
	public final static boolean isProjectNook(String projectFlavor) {
		return isProject("nook", projectFlavor);
	}

	/**
	 * @return true if current flavor is "letang" false otherwise.
	 */
	public final static boolean isProjectLetang(String projectFlavor) {
		return isProject("letang", projectFlavor);
	}
	
	/**
	 * @return true if current flavor is "amazon" false otherwise.
	 */
	public final static boolean isProjectAmazon(String projectFlavor) {
		return isProject("amazon", projectFlavor);
	}

	/**
	 * @return true if current flavor is "samsung" false otherwise.
	 */
	public final static boolean isProjectSamsung(String projectFlavor) {
		return isProject("samsung", projectFlavor);
	}

	/**
	 * @return true if current flavor is "freeGeneric" false otherwise.
	 */
	public final static boolean isProjectFreeGeneric(String projectFlavor) {
		return isProject("freeGeneric", projectFlavor);
	}
}
