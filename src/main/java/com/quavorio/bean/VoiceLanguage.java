/*
 * Represents a selectable voice language built from a comma-separated list of locale codes. The
 * one-argument constructor splits the list, maps each known code to a language name and a country
 * name through getLanguageCountry, drops unknown codes, and joins the survivors into the display
 * strings language and countries. Equality and hashing depend on locale alone, and isEmpty reports
 * whether the derivation produced anything to show. Setters overwrite fields directly and do not
 * re-run the derivation.
 */
package com.quavorio.bean;

import android.text.TextUtils;

import com.quavorio.command.one.bean.EnumVoiceSource;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class VoiceLanguage implements Serializable {

    /**
     * The identifier by which we recognize ourselves during serialization.
     */
    private static final long serialVersionUID = -2498385894718168101L;

    /**
     * Preset from an EnumVoiceSource constant, so a new instance carries a source until setSource
     * replaces it.
     */
    private String source = EnumVoiceSource.ALEXA.getValue();

    private String locale;

    private String countries;

    private String language;

    /**
     * Selection state is not part of equals or hashCode, so selected and unselected copies of one
     * locale compare equal.
     */
    private boolean isSelected = false;

    public VoiceLanguage() {
    }

    /**
     * Only this constructor derives language and countries; the no-argument constructor leaves
     * both null, which isEmpty treats as empty.
     */
    public VoiceLanguage(String locale) {
        this.locale = locale;
        setCountryAndLanguage();
    }

    private void setCountryAndLanguage() {
        // A null or empty locale returns at once, leaving language and countries null.
        if (TextUtils.isEmpty(locale))
            return;
        // Each comma-separated code must match a switch case exactly, so "en-US, fr-FR" keeps
        // en-US but drops " fr-FR" for its leading space; unmatched codes give empty names and
        // isValid filters them out.
        List<LanguageCountry> languageCountries =  Arrays.stream(locale.split(","))
                .map(this::getLanguageCountry)
                .filter(LanguageCountry::isValid)
                .collect(Collectors.toList());

        // Both strings join in input order with no de-duplication, so "en-US,en-GB" gives language
        // "English / English" and countries "United States / Great Britain"; if every code is
        // unknown both become empty strings.
        setLanguage(languageCountries.stream().map(LanguageCountry::getLanguage2).collect(Collectors.joining(" / ")));
        setCountries(languageCountries.stream().map(LanguageCountry::getCountry).collect(Collectors.joining(" / ")));
    }

    /**
     * Inner non-static class, so each instance is tied to the VoiceLanguage that created it; it
     * only carries the two names between getLanguageCountry and the joins.
     */
    public class LanguageCountry{
        String language, country;
        public LanguageCountry(String language, String country) {
            this.language = language;
            this.country = country;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage2() {
            return language;
        }

        /**
         * An entry counts only when both names are non-empty, which for results of
         * getLanguageCountry means the code hit a case.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(language) && !TextUtils.isEmpty(country);
        }
    }

    /**
     * Looks up one locale code and returns a new LanguageCountry; codes outside the cases,
     * including differently cased ones such as "EN-US", keep both names empty.
     */
    public LanguageCountry getLanguageCountry(String locale) {
        String language = "", country = "";
        // Switching on a String throws NullPointerException for null, so callers must pass a
        // non-null code; the split in setCountryAndLanguage never yields null.
        switch (locale) {
            case "ar-SA":
                language = "Arabic";
                country = "Saudi Arabia";
                break;
            case "de-DE":
                language = "Deutsch";
                country = "Deutschland";
                break;
            case "en-AU":
                language = "English";
                country = "Australia";
                break;
            case "en-CA":
                language = "English";
                country = "Canada";
                break;
            case "en-GB":
                language = "English";
                country = "Great Britain";
                break;
            case "en-IN":
                language = "English";
                country = "India";
                break;
            case "en-US":
                language = "English";
                country = "United States";
                break;
            case "es-ES":
                language = "Español";
                country = "España";
                break;
            case "es-MX":
                language = "Español";
                country = "Mexican";
                break;
            case "es-US":
                language = "Español";
                country = "United States";
                break;
            case "fr-CA":
                language = "French";
                country = "Canada";
                break;
            case "fr-FR":
                language = "French";
                country = "France";
                break;
            case "hi-IN":
                language = "Hindi";
                country = "India";
                break;
            case "it-IT":
                language = "Italian";
                country = "Italy";
                break;
            case "ja-JP":
                language = "Japanese";
                country = "Japan";
                break;
            case "pt-BR":
                language = "Portuguese";
                country = "Brazil";
                break;
        }
        return new LanguageCountry(language, country);
    }


    public String getSource() {
        return source;
    }

    public String getLocale() {
        return locale;
    }

    public String getCountries() {
        return countries;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Two instances are equal when their locale strings are equal or both null, whatever their
     * source, names or selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceLanguage that = (VoiceLanguage) o;
        return Objects.equals(locale, that.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(locale);
    }

    /**
     * True when either derived string is null or empty, as after the no-argument constructor or a
     * locale made only of unknown codes.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getLanguage()) || TextUtils.isEmpty(getCountries());
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Stores the new locale without recomputing language or countries, which keep their earlier
     * values until their own setters run.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "VoiceLanguage{" +
                "source='" + source + '\'' +
                ", locale='" + locale + '\'' +
                ", countries='" + countries + '\'' +
                ", language='" + language + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
