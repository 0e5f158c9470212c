package com.google.android.gms.common;

final class EmptyBytesValueC extends zzc$zzc
{
   EmptyBytesValueC(byte[] bytes)
   {
     super(bytes);
   }
   
   @Override
   protected byte[] zzou()
   {
     return zzc$zza.zzcm("");
   }
}
