/*
 * Handles an undo-message command. When m.a().d() is true and the check fails, it logs the failure
 * and passes a b.x built with 1021 and holding the message ID to m.a(). In every other case it
 * posts an ae runnable through b.
 */
package com.vivo.push.c;

import java.util.HashMap;

final class ad
  extends x
{
  ad(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.b.u_2 undoCommand = (com.vivo.push.b.u_2)command;
    // When d() is false the check is skipped, so the callback is always posted.
    if ((com.vivo.push.m.a().d()) && (!a(com.vivo.push.util.u_2.d(a_4), undoCommand.e(), undoCommand.i())))
    {
      com.vivo.push.util.l.d("OnUndoMsgTask", " vertify msg is error ");
      com.vivo.push.b.x report = new com.vivo.push.b.x(1021L);
      HashMap<String, String> map = new HashMap<>();
      map.put("messageID", String.valueOf(undoCommand.f()));
      report.a(map);
      com.vivo.push.m.a();
      com.vivo.push.m.a(report);
    }
    else
    {
      b.post(new ae(this, undoCommand));
    }
  }
}
