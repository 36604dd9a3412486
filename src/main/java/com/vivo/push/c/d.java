/*
 * Passes the command's g(), h() and f() values to m.a(), then posts an e runnable through b
 * carrying the same f() data and the command.
 */
package com.vivo.push.c;

final class d
  extends x
{
  d(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.b.j bindCommand = (com.vivo.push.b.j)command;
    String data = bindCommand.f();
    com.vivo.push.m.a().a(bindCommand.g(), bindCommand.h(), data);
    b.post(new e(this, data, bindCommand));
  }
}
