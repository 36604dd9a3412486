/*
 * An ArrayList filled in its constructor with ten integer event ids in the order added, holding a
 * reference to the EndPatchPlugin that created it.
 */
package com.alvabex.feature.video.feature.endpatch;

import java.util.ArrayList;

 class EndPatchPlugin$1 extends ArrayList<Integer> {
    final EndPatchPlugin this$0;

    EndPatchPlugin$1(EndPatchPlugin this$0) {
        super();
        this.this$0 = this$0;
        this.add(Integer.valueOf(301));
        this.add(Integer.valueOf(302));
        this.add(Integer.valueOf(101));
        this.add(Integer.valueOf(104));
        this.add(Integer.valueOf(103));
        this.add(Integer.valueOf(201));
        this.add(Integer.valueOf(202));
        this.add(Integer.valueOf(204));
        this.add(Integer.valueOf(203));
        this.add(Integer.valueOf(401));
    }
}
