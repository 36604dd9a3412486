/*
 * Follows the same path as class a but calls disablePush, and it uses the two-argument m.a().a
 * form to pass result codes. A missing model gives 1005, and c() being true gives 1004 and a new
 * b.e command. Any other model runs the check first.
 */
package com.vivo.push.c;

import com.vivo.push.cache.ClientConfigManagerImpl;

final class ah
  extends com.vivo.push.o
{
  ah(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.b.c pushCommand = (com.vivo.push.b.c)command;
    if (!com.vivo.push.m.a().b()) {
      ClientConfigManagerImpl.getInstance(a_4).disablePush();
    }
    com.vivo.push.model.b model = com.vivo.push.util.n.a(a_4);
    if (model == null)
    {
      com.vivo.push.m.a().a(pushCommand.f(), 1005);
    }
    else
    {
      String key = model.a();
      if (model.c())
      {
        com.vivo.push.m.a().a(pushCommand.f(), 1004);
        command = new com.vivo.push.b.e();
      }
      else
      {
        // A non-zero check result is passed on and stops the run before anything is forwarded.
        int resultCode = com.vivo.push.util.m.a(pushCommand);
        if (resultCode != 0)
        {
          com.vivo.push.m.a().a(pushCommand.f(), resultCode);
          return;
        }
      }
      com.vivo.push.a.a.a(a_4, key, command);
    }
  }
}
