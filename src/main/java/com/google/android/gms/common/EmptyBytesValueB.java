package com.google.android.gms.common;

final class EmptyBytesValueB extends zzc$zzc
{
   EmptyBytesValueB(byte[] bytes)
   {
     super(bytes);
   }
   
   @Override
   protected byte[] zzou()
   {
     return zzc$zza.zzcm("");
   }
}
