/*
 * Sets the flag in util.l from the client config's isDebug value. The command argument is not
 * read.
 */
package com.vivo.push.c;

import com.vivo.push.cache.ClientConfigManagerImpl;

final class c
  extends com.vivo.push.o
{
  c(com.vivo.push.r command)
  {
    super(command);
  }
  
  @Override
  protected final void a(com.vivo.push.r command)
  {
    com.vivo.push.util.l.a(ClientConfigManagerImpl.getInstance(a_4).isDebug());
  }
}
