/*
 * A ResourceBundle that stacks lookups: a bundle for the caller's locale sits over a "design"
 * OS-specific bundle, which sits over a "dev" OS-specific basis, all loaded from "resources/" plus
 * the base name. The OS goes into the locale's country and variant, such as WIN and XP, so bundle
 * files can differ per platform. A second form wraps another instance and prefixes every key,
 * giving a view of one dotted key section. Typed getters parse string values and return the
 * caller's default when a key is missing or unparsable.
 */
package com.ti.eps.pxconnect.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TIAppResources extends ResourceBundle {
    private static final Logger LOGGER = Logger.getLogger(TIAppResources.class.getName());
    private static final String DEV_POSTFIX = "dev";

    private ResourceBundle resources;
    private String prefix;

    public TIAppResources(String baseName, Locale locale) {
        baseName = "resources/" + baseName;
        prefix = "";

        ResourceBundle basis = null;
        // The basis is tried with the full dev locale, then without its variant, then with
        // language only; if all three fail, basis stays null.
        Locale ttBasisLocale = getOSLocale(DEV_POSTFIX);

        try {
            basis = ResourceBundle.getBundle(baseName, ttBasisLocale);
        } catch (Exception e1) {
            try {
                ttBasisLocale = new Locale(ttBasisLocale.getLanguage(), ttBasisLocale.getCountry(), "");
                basis = ResourceBundle.getBundle(baseName, ttBasisLocale);
            } catch (Exception e2) {
                try {
                    basis = ResourceBundle.getBundle(baseName, new Locale(ttBasisLocale.getLanguage(), "", ""));
                } catch (Exception e3) {
                    LOGGER.log(Level.FINE, e3.getMessage(), e3);
                }
            }
        }

        ResourceBundle override = basis;
        Locale ttOverrideLocale = getOSLocale("design");
        try {
            // The private constructor puts the design bundle over the basis; if the design bundle
            // cannot be loaded, the override is just the basis.
            override = new TIAppResources(ResourceBundle.getBundle(baseName, ttOverrideLocale), basis);
        } catch (Exception e1) {
            LOGGER.log(Level.FINE, e1.getMessage(), e1);
        }

        try {
            // The caller-locale bundle answers first and falls back to the override chain; if it
            // cannot be loaded at all, the override is used directly with no parent.
            resources = ResourceBundle.getBundle(baseName, locale);
            setParent(override);
        } catch (Exception e) {
            resources = override;
            setParent(null);
        }
    }

    /**
     * No parent is set, so every lookup goes through handleGetObject into the wrapped bundle with
     * this prefix added; a null prefix is treated as empty.
     */
    public TIAppResources(TIAppResources parent, String prefix) {
        resources = parent;
        this.prefix = prefix;

        if (this.prefix == null) {
            this.prefix = "";
        }
    }

    private TIAppResources(ResourceBundle override, ResourceBundle basis) {
        resources = override;
        setParent(basis);
        prefix = "";
    }

    /**
     * Maps "Windows XP" to country WIN, variant XP and "Mac OS X" to MAC, X; other OS names, or a
     * missing property, give empty country and variant.
     */
    private Locale getOSLocale(String language) {
        String country = "";
        String variant = "";

        String osname = null;
        try {
            osname = System.getProperty("os.name");
        } catch (Exception e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }

        if (osname != null) {
            if (osname.startsWith("Windows")) {
                country = "WIN";
                if (osname.endsWith(" XP")) {
                    variant = "XP";
                } else if (osname.endsWith(" 95")) {
                    variant = "95";
                } else if (osname.endsWith(" 98")) {
                    variant = "98";
                } else if (osname.endsWith(" NT")) {
                    variant = "NT";
                }
            } else if (osname.startsWith("Mac OS")) {
                country = "MAC";
                if (osname.endsWith(" X")) {
                    variant = "X";
                }
            }
        }

        return new Locale(language, country, variant);
    }

    @Override
    public Enumeration getKeys() {
        return resources.getKeys();
    }

    @Override
    public Locale getLocale() {
        return resources.getLocale();
    }

    public String getString(String key, String defaultValue) {
        String value = null;
        try {
            // getString throws MissingResourceException when neither this bundle nor its parents
            // has the key; that case and a null value both give the default.
            value = getString(key);
        } catch (MissingResourceException e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
        }

        if (value == null) {
            value = defaultValue;
        }

        return value;
    }

    public boolean getBoolean(String key, boolean def) {
        boolean rc;
        String value = getString(key, "");

        // Only exact lowercase "true" or "false" is recognised; "TRUE", an empty value or a
        // missing key returns def.
        if ("true".equals(value)) {
            rc = true;
        } else if ("false".equals(value)) {
            rc = false;
        } else {
            rc = def;
        }

        return rc;
    }

    public int getInt(String key, int def) {
        int value = 0;
        String sValue = getString(key, "");

        try {
            // A missing key yields "", which fails to parse and so returns def, as does any
            // non-numeric text.
            value = Integer.parseInt(sValue);
        } catch (Exception e) {
            value = def;
        }

        return value;
    }

    public Color getColor(String key, Color def) {
        Color value = null;
        String sValue = getString(key, null);

        try {
            // Values such as "#FF0000" or "0xFF0000" decode; a missing key passes null, and the
            // resulting exception returns def.
            value = Color.decode(sValue);
        } catch (Exception e) {
            value = def;
        }

        return value;
    }

    public Font getFont(String key, Font def) {
        Font value = null;
        String sValue = getString(key, null);

        if (sValue != null) {
            // Only a missing key falls back to def; any present string is handed to Font.decode.
            value = Font.decode(sValue);
        } else {
            value = def;
        }

        return value;
    }

    @Override
    protected Object handleGetObject(String key) {
        Object value = null;

        String lPrefix = prefix;

        if (!"".equals(lPrefix)) {
            lPrefix += ".";
        }

        // With prefix "colors" and key "bg", the wrapped bundle is asked for "colors.bg"; a null
        // return lets ResourceBundle continue to the parent.
        key = lPrefix + key;

        try {
            value = resources.getObject(key);
        } catch (MissingResourceException e) {
            LOGGER.log(Level.FINER, e.getMessage(), e);
        }

        return value;
    }

    /**
     * Joins prefixes from the innermost wrapped instance outward. An inner "ui" wrapped by
     * "dialog" gives "ui.dialog", matching the key "ui.dialog.x" that a lookup of "x" actually
     * reaches.
     */
    public String getKeyPrefix() {
        String parentPrefix = null;
        if (resources instanceof TIAppResources) {
            parentPrefix = ((TIAppResources) resources).getKeyPrefix();
        }

        String rc;

        if (parentPrefix == null || "".equals(parentPrefix)) {
            rc = prefix;
        } else {
            rc = parentPrefix + "." + prefix;
        }

        return rc;
    }
}
