package in.ubee.api.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;
import in.ubee.private_.PreferenceUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Jsonable {

	/**
	 * Preferences file name; renaming it orphans profiles already saved on devices.
	 */
	private static final String KEY_SHARED_PREFERENCES_USER_PROFILE = "in.ubee.api.userprofile.sharedpreferences";

	private static final long serialVersionUID = -1436729049804573382L;

	/**
	 * Any age of zero or below is treated as undefined: it is never written to JSON or
	 * preferences.
	 */
	public static final int AGE_UNDEFINED = 0;

	private int mAge;
	private Gender mGender;

	public enum Gender {
		MALE("masculine"),
		FEMALE("feminine"),
		UNDEFINED("undefined");

		private final String value;

		private Gender(final String value) {
			this.value = value;
		}

		/**
		 * Return the value of the proper attribute for the Gender enum
		 * @return "undefined", "masculine" or "feminine", depending of the value of the enum
		 */
		public String getValue() {
			return value;
		}

		/**
		 * This method will return the Gender as an enum object based on the string (gender) received. This
		 * will be the reverting of the {@link Gender#getValue()} method.
		 *
		 * @param gender "undefined", "masculine" or "feminine"
		 * @return the gender as an element of the enum. If it does not correspond to any of the allowed values, it will
		 * return UNDEFINED by default.
		 */
		public static Gender genderFromValue(String gender) {

			// Null and any unknown string both map to UNDEFINED, so parsing never fails on gender.
			if ((gender == null) || (gender.equals("undefined"))) {
				return UNDEFINED;
			} else if (gender.equals("masculine")) {
				return MALE;
			} else if (gender.equals("feminine")) {
				return FEMALE;

			} else {
				return UNDEFINED;
			}
		}

		/**
		 * Returns the value writted inside of each of the values of the enum
		 */
		@Override
		public String toString() {
			return value;
		}
	}

	public UserProfile(int age, Gender gender) {
		this.mAge = age;
		// Null gender is normalized to UNDEFINED; the no-arg constructor instead leaves mGender
		// null.
		this.mGender = (gender != null) ? gender : Gender.UNDEFINED;
	}

	public UserProfile() {
	}

	@Override
	public JSONObject parseToJSON() throws InvalidMappingException {
		return parseToJSON(null);
	}

	public JSONObject parseToJSON(JSONObject object) throws InvalidMappingException {
		// Null means create a new object; otherwise fields are added to the caller's object and it
		// is returned.
		if (object == null) {
			object = new JSONObject();
		}
		try {
			if (mAge > 0) {
				object.put("age", mAge);
			}
			if ((mGender != null) && (mGender != Gender.UNDEFINED)) {
				// The enum is put directly; its toString returns the wire value, e.g. "masculine".
				object.put("gender", mGender);
			}
		} catch (JSONException e) {
			throw new InvalidMappingException("UserProfile mapping has failed", e);
		}
		return object;
	}

	@Override
	public void parseFromJSON(JSONObject json) throws InvalidMappingException {
		try {
			if (json.has("age")) {
				// Missing keys keep the current values, so parsing into an existing profile only
				// overwrites what the JSON contains.
				mAge = json.getInt("age");
			}
			if (json.has("gender")) {
				mGender = Gender.genderFromValue(json.getString("gender"));
			}
		} catch (JSONException e) {
			throw new InvalidMappingException(e.getMessage(), e);
		}
	}

	/**
	 * Saves the current {@link UserProfile} as default user profile using standard shared preferences
	 *
	 * @param context
	 */
	@SuppressLint("CommitPrefEdits")
	public void saveAsDefaultUserProfile(Context context) {
		SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(KEY_SHARED_PREFERENCES_USER_PROFILE,
				Context.MODE_PRIVATE).edit();
		if (mGender != null) {
			// UNDEFINED is still stored as "undefined", while age is removed unless positive.
			sharedPreferencesEditor.putString("gender", mGender.getValue());
		} else {
			sharedPreferencesEditor.remove("gender");
		}
		if (mAge > 0) {
			sharedPreferencesEditor.putInt("age", mAge);
		} else {
			sharedPreferencesEditor.remove("age");
		}
		// Edits are not committed here; the helper decides how, hence the lint suppression.
		PreferenceUtils.apply(sharedPreferencesEditor);
	}

	/**
	 * Clears the current default user profile
	 *
	 * @param context
	 */
	@SuppressLint("CommitPrefEdits")
	public static void clearDefaultUserProfile(Context context) {
		SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(KEY_SHARED_PREFERENCES_USER_PROFILE,
				Context.MODE_PRIVATE).edit();
		sharedPreferencesEditor.remove("gender");
		sharedPreferencesEditor.remove("age");
		PreferenceUtils.apply(sharedPreferencesEditor);
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "[Age:%d] [Gender:%s]", mAge, mGender);
	}

	/**
	 * Retrieves a new {@link UserProfile} with the current default profile
	 * @return a new {@link UserProfile} with the current default profile
	 */
	public static UserProfile defaultProfile(Context context) {
		final UserProfile userProfile;
		// A null context yields an undefined profile instead of failing.
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES_USER_PROFILE,
					Context.MODE_PRIVATE);
			final Gender gender = Gender.genderFromValue(sharedPreferences.getString("gender",
					Gender.UNDEFINED.getValue()));
			final int age = sharedPreferences.getInt("age", AGE_UNDEFINED);
			userProfile = new UserProfile(age, gender);
		} else {
			userProfile = new UserProfile(AGE_UNDEFINED, Gender.UNDEFINED);
		}
		return userProfile;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mAge;
		result = prime * result + ((mGender == null) ? 0 : mGender.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserProfile other = (UserProfile)obj;
		if (mAge != other.mAge) {
			return false;
		}
		// Identity comparison is correct for enums and handles null on either side.
		if (mGender != other.mGender) {
			return false;
		}
		return true;
	}

}
