// Stands in for the ad SDK's internal locale helper, which is not in the tree: "language" or
// "language_COUNTRY", both ways.
package in.ubee.private_;

import in.ubee.models.exceptions.InvalidMappingException;

import java.util.Locale;

public final class LocaleUtils {

	private LocaleUtils() {
	}

	public static String formatLocale(final Locale locale) throws InvalidMappingException {
		if (locale == null || locale.getLanguage().length() == 0)
			throw new InvalidMappingException("Invalid locale " + locale);
		return locale.getCountry().length() == 0 ? locale.getLanguage()
				: locale.getLanguage() + "_" + locale.getCountry();
	}

	public static Locale parseLocale(final String value) {
		final String[] parts = value.split("_", 2);
		return parts.length == 1 ? new Locale(parts[0]) : new Locale(parts[0], parts[1]);
	}
}
