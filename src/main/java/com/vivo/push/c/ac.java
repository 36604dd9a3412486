/*
 * When run, calls the task's onUnBind callback with its a_4 field and the command's h(), d() and
 * e() values.
 */
package com.vivo.push.c;

final class ac
  implements Runnable
{
  final ab b;
  final com.vivo.push.b.j a;
  
  ac(ab task, com.vivo.push.b.j command)
  {
    b = task;
    a = command;
  }
  
  @Override
  public final void run()
  {
    b.c.onUnBind(b.a_4, a.h(), a.d(), a.e());
  }
}
