/*
 * Shared app-wide values: the log tag, contact and site details, the answer delimiter, answer and
 * background counts, and the codes for decision types and for a new element.
 */
package co.prilevia.secco.decisionhelper;

public class Constants
{
	public static final String TAG = "DecisionHelper";
	public static final String DEVELOPER = "Example Studio";
	public static final String CONTACT_EMAIL = "contact@developer.example";
	public static final String WEBSITE_URL = "http://developer.example";
	public static final String PRIVACY_LINK = "http://developer.example/policy/decision_helper_privacy_policy.html";
	public static final boolean FORCE_PRO = false;
	public static final String CUSTOM_ANSWERS_STRING_DELIMITER = "###";
	public static final int NUMBER_OF_DEFAULT_ANSWERS = 9;
	public static final int NUMBER_OF_BACKGROUNDS = 15;
	/**
	 * -1 is never a list position, so it can mark a new entry.
	 */
	public static final int CUSTOM_ANSWERS_NEW_ELEMENT_INDEX = -1;
	/**
	 * These two values also equal the tab positions used by DecisionActivity.
	 */
	public static final int DECISION_TYPE_STANDARD = 0;
	public static final int DECISION_TYPE_CUSTOM = 1;
}
