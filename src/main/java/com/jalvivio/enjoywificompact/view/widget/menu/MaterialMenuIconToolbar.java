package com.jalvivio.enjoywificompact.view.widget.menu;

/**
 * The menu icon for a toolbar. LinkFragment only declares a field of this type and never sets it,
 * so the class is only the type.
 */
public abstract class MaterialMenuIconToolbar {
}
