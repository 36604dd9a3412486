/*
 * Runnable that carries a code, two alias lists and a category. When run, it hands them to the
 * onSetAlias callback of task y, along with the task's a_4 field.
 */
package com.vivo.push.c;

import java.util.List;

final class aa
  implements Runnable
{
  final y e;
  final int a;
  final List b;
  final List c;
  final String d;
  
  aa(y task, int code, List aliases, List otherAliases, String category)
  {
    e = task;
    a = code;
    b = aliases;
    c = otherAliases;
    d = category;
  }
  
  @Override
  public final void run()
  {
    e.c.onSetAlias(e.a_4, a, b, c, d);
  }
}
