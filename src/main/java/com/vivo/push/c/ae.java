/*
 * When run, passes the task's a_4 field and the command's d() value to the onUndoMsg callback.
 */
package com.vivo.push.c;

final class ae
  implements Runnable
{
  final ad b;
  final com.vivo.push.b.u_2 a;
  
  ae(ad task, com.vivo.push.b.u_2 command)
  {
    b = task;
    a = command;
  }
  
  @Override
  public final void run()
  {
    b.c.onUndoMsg(b.a_4, a.d());
  }
}
