/*
 * Fixed list of the ten event ids that the toolbar plugin subscribes to, filled in the constructor
 * in a set order; it also keeps a reference to the owning ToolbarPlugin.
 */
package com.alvabex.feature.video.feature.toolbar;

import java.util.ArrayList;

class ToolbarEventTypes extends ArrayList<Integer> {
    final ToolbarPlugin plugin;

    ToolbarEventTypes(ToolbarPlugin plugin) {
        super();
        this.plugin = plugin;
        add(101);
        add(104);
        add(103);
        add(106);
        add(108);
        add(201);
        add(202);
        add(200);
        add(207);
        add(109);
    }
}
