package in.ubee.api.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import in.ubee.api.profile.UserProfile;
import in.ubee.models.Category;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.Jsonable;
import in.ubee.models.util.JsonUtils;
import in.ubee.private_.ClassTags;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LocaleUtils;
import in.ubee.private_.PrefsUtils;
import in.ubee.private_.SdkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Targeting data for an advertisement request: user profile, keywords, query, categories and locale.
 */
public final class AdRequest implements Jsonable
{
	private static final String TAG = ClassTags.getTag(AdRequest.class);

	private static final long serialVersionUID = 6305817313828502790L;

	private Locale mLocale = Locale.getDefault();
	private Set<String> mKeywords = new HashSet<String>();
	private String mQuery;
	private List<Category> mCategories;
	private UserProfile mUserProfile;

	@Override
	public JSONObject parseToJSON()
	{
		final JSONObject objAdRequest = new JSONObject();

		try
		{
			if (mUserProfile != null)
				objAdRequest.put("user_profile", mUserProfile.parseToJSON());

			if (!SdkUtils.isNullOrEmpty(mKeywords))
				objAdRequest.put("keywords", JsonUtils.toJsonArray(mKeywords));

			if (!SdkUtils.isNullOrEmpty(mQuery))
				objAdRequest.put("query", mQuery);

			if (!SdkUtils.isNullOrEmpty(mCategories))
				objAdRequest.put("categories", Category.parseListToJSONArray(mCategories));

			// the locale is only sent along with categories or keywords
			if (mLocale != null && (!SdkUtils.isNullOrEmpty(mCategories) || !SdkUtils.isNullOrEmpty(mKeywords)))
			{
				try
				{
					objAdRequest.put("locale", LocaleUtils.formatLocale(mLocale));
				}
				catch (final InvalidMappingException | JSONException ignored) {} // ignore it
			}
		}
		catch (final InvalidMappingException | JSONException exception)
		{
			if (DebugFlags.enabled)
				Log.w("Advertisement", "AdRequest JSONMapping has failed", new InvalidMappingException("Invalid JSONMapping for AdRequest", exception));
		}

		return objAdRequest;
	}

	@Override
	public void parseFromJSON(final JSONObject jsonObject) throws InvalidMappingException
	{
		try
		{
			if (jsonObject.has("user_profile"))
			{
				mUserProfile = new UserProfile();
				final JSONObject objUserProfile = jsonObject.getJSONObject("user_profile");
				mUserProfile.parseFromJSON(objUserProfile);
			}

			if (jsonObject.has("keywords"))
			{
				mKeywords = new HashSet<String>();
				JsonUtils.fillSet(jsonObject.getJSONArray("keywords"), mKeywords);
			}

			if (jsonObject.has("query"))
			{
				mQuery = jsonObject.getString("query");
			}

			if (jsonObject.has("categories"))
			{
				mCategories = new ArrayList<Category>();
				// The empty list created just above is immediately replaced by the parsed list.
				mCategories = Category.parseListFromJSONArray(jsonObject.getJSONArray("categories"));
			}

			if (jsonObject.has("locale"))
			{
				try
				{
					mLocale = LocaleUtils.parseLocale(jsonObject.getString("locale"));
				}
				catch (final JSONException ex)
				{
					throw new InvalidMappingException("Invalid locale parsing");
				}
			}
		}
		catch (final JSONException e)
		{
			final InvalidMappingException ex = new InvalidMappingException("Invalid JSONMapping for AdRequest");
			ex.setStackTrace(e.getStackTrace());

			throw ex;
		}
	}

	@SuppressLint("CommitPrefEdits")
	public void saveAsDefaultRequest(final Context context)
	{
		// The request is stored as its JSON text under "ad_request" and restored by
		// defaultRequest, so only fields written by parseToJSON survive the round trip.
		final Editor editor = getPrefs(context).edit();

		editor.putString("ad_request", parseToJSON().toString());
		PrefsUtils.apply(editor);
	}

	private void loadDefaultRequest(final Context context)
	{
		final SharedPreferences preferences = getPrefs(context);
		if (preferences.contains("ad_request"))
		{
			try
			{
				// A corrupt stored value is only logged; the request then keeps whatever fields
				// were parsed before the failure.
				final JSONObject jsonObject = new JSONObject(preferences.getString("ad_request", ""));
				parseFromJSON(jsonObject);
			}
			catch (final InvalidMappingException | JSONException e)
			{
				if (DebugFlags.enabled) Log.w(TAG, e);
			}
		}
	}

	@SuppressLint("CommitPrefEdits")
	public static void clearDefaultRequest(final Context context)
	{
		final Editor editor = getPrefs(context).edit();

		editor.remove("ad_request");
		PrefsUtils.apply(editor);
	}

	private static SharedPreferences getPrefs(final Context context)
	{
		return context.getSharedPreferences("in.ubee.api.ad_request", Context.MODE_PRIVATE);
	}

	/**
	 * Creates a new instance of a Default AdRequest
	 * 
	 * @param context
	 *            the android {@link Context}
	 * @return a new instance of an AdRequest
	 */
	public static AdRequest defaultRequest(final Context context)
	{
		// The result starts with the device default locale and an empty keyword set before the
		// stored values are applied.
		final AdRequest adRequest = new AdRequest();
		adRequest.loadDefaultRequest(context);
		return adRequest;
	}

	/**
	 * Gets the userProfile associated to the AdRequest
	 * 
	 * @return the user profile or null if none is set
	 */
	public UserProfile getUserProfile()
	{
		return mUserProfile;
	}

	/**
	 * Sets the user profile of the current AdRequest
	 * 
	 * @param userProfile
	 *            the current user profile
	 * @return this {@link AdRequest}
	 */
	public AdRequest setUserProfile(final UserProfile userProfile)
	{
		mUserProfile = userProfile;
		return this;
	}

	/**
	 * Gets the list of categories.
	 * 
	 * @return a list of categories
	 */
	public List<Category> getCategories()
	{
		return mCategories;
	}

	/**
	 * Sets the list of categories to be requested.
	 * 
	 * @param categories
	 *            the list of categories
	 */
	public void setCategories(final List<Category> categories)
	{
		mCategories = categories;
	}

	/**
	 * Adds a category to the internal list of categories.
	 * 
	 * @param category
	 *            the category to be added
	 */
	public void addCategory(final Category category)
	{
		// The list is created lazily, so getCategories can still return null until the first
		// category is added.
		if (mCategories == null)
			mCategories = new ArrayList<Category>();

		mCategories.add(category);
	}

	/**
	 * Gets the locale of the request
	 * 
	 * @return the locale of the request
	 */
	public Locale getLocale()
	{
		return mLocale;
	}

	/**
	 * Sets the locale for the request
	 * 
	 * @param locale
	 *            a valid {@link Locale}
	 */
	public void setLocale(final Locale locale)
	{
		mLocale = locale;
	}

	/**
	 * Adds a word which will be later used for keyword targeting
	 * 
	 * @param keyword
	 *            the word used to target
	 */
	public void addKeyword(final String keyword)
	{
		// A null keyword is rejected and an empty one is ignored, so the set never holds "".
		// Duplicates collapse because this is a set.
		SdkUtils.checkNotNull(keyword, "Keyword");

		if (keyword.length() > 0)
			mKeywords.add(keyword);
	}

	/**
	 * The set of used keywords for the custom ad targeting
	 * 
	 * @return a set containing the used keywords
	 */
	public Set<String> getKeywords()
	{
		return mKeywords;
	}

	/**
	 * Sets a set of words which will be later used for keyword targeting
	 * 
	 * @param keywords
	 *            the set to be used for keywords
	 */
	public void setKeywords(final Set<String> keywords)
	{
		// The set is kept by reference, and null is accepted. A null set makes addKeyword throw a
		// NullPointerException.
		mKeywords = keywords;
	}

	/**
	 * Gets the query
	 * 
	 * @return the query used for the search
	 */
	public String getQuery()
	{
		return mQuery;
	}

	/**
	 * Sets the query for the search
	 * 
	 * @param query
	 *            the query for search
	 */
	public void setQuery(final String query)
	{
		mQuery = query;
	}

	@Override
	public int hashCode()
	{
		// The hash covers the same five fields that equals compares, keeping the two consistent.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mCategories == null) ? 0 : mCategories.hashCode());
		result = prime * result + ((mKeywords == null) ? 0 : mKeywords.hashCode());
		result = prime * result + ((mQuery == null) ? 0 : mQuery.hashCode());
		result = prime * result + ((mLocale == null) ? 0 : mLocale.hashCode());
		result = prime * result + ((mUserProfile == null) ? 0 : mUserProfile.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AdRequest))
			return false;
		AdRequest other = (AdRequest) obj;
		if (mCategories == null)
		{
			if (other.mCategories != null)
				return false;
		}
		else if (!mCategories.equals(other.mCategories))
			return false;
		if (mKeywords == null)
		{
			if (other.mKeywords != null)
				return false;
		}
		else if (!mKeywords.equals(other.mKeywords))
			return false;
		if (mQuery == null)
		{
			if (other.mQuery != null)
				return false;
		}
		else if (!mQuery.equals(other.mQuery))
			return false;
		if (mLocale == null)
		{
			if (other.mLocale != null)
				return false;
		}
		else if (!mLocale.equals(other.mLocale))
			return false;
		if (mUserProfile == null)
		{
			if (other.mUserProfile != null)
				return false;
		}
		else if (!mUserProfile.equals(other.mUserProfile))
			return false;
		return true;
	}
}
