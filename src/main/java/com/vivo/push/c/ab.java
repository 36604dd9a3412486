/*
 * Passes the command's g() and h() values to m.a(), then posts an ac runnable through b so that
 * the onUnBind callback runs there.
 */
package com.vivo.push.c;

final class ab
  extends x
{
  ab(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.b.j unbindCommand = (com.vivo.push.b.j)command;
    com.vivo.push.m.a().a(unbindCommand.g(), unbindCommand.h());
    b.post(new ac(this, unbindCommand));
  }
}
