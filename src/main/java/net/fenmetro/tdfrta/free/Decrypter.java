package net.fenmetro.tdfrta.free;

import java.io.UnsupportedEncodingException;

public class Decrypter {
	
	// Second XOR key, 1024 bytes (placeholder; the real key bytes go here)
	byte[] key1=new byte[1024];
	// Permutation of 0..1023 used to shuffle each block (placeholder; the real table goes here)
	int[] key2=new int[1024];
	// First XOR key, 1024 bytes (placeholder; the real key bytes go here)
	byte[] key4=new byte[1024];

	
	public String decrypt(byte[] data){
		int deletedBytes;
		int initialLength=data.length;
		
		// undo the outer XOR layer; byte i-1 uses key index i modulo 1024
		for(int i = 1; i<=initialLength;i++)
		{
			int k = i;
			while (k >= 1024)
			{
					k -= 1024;
			}
			data[i-1]=(byte)(data[i-1]^(key4[k]));
		}
		
		// undo the per-block shuffle, using only the permutation entries that fit the block
	        int[] blockPermutation= new int[1024];
	        for (int j = 0; j<initialLength; j+=1024)
	        {
	            int blockLength = initialLength - j;
	            if (blockLength > 1024) blockLength = 1024;
	            int count = 0;
	            for(int i = 0; i<=1023; i++)
	            {
	                if( key2[i]<blockLength )
	                {
	                    blockPermutation[count]=key2[i];
	                    count++;
	                }
	            }
	            for(int q = blockLength-1; q>=0; q--)
	            {
	                byte tmp = data[q + j];
	                data[q+j] = data[blockPermutation[q] + j];
	                data[blockPermutation[q] + j] = tmp;
	            }
	        }
		
		// undo the inner XOR layer
		for(int i = 1; i<=initialLength;i++)
		{
			int k = i;
			while (k >= 1024)
			{
					k -= 1024;
			}
	    data[i-1]=(byte)(data[i-1]^(key1[k]));
		}
		
		// every 1024-byte block ends with 24 padding bytes
		deletedBytes = (initialLength-1)/1024*24+24;
		byte[] decodedData=new byte[initialLength-deletedBytes];
		
		
		int pos=0;
		for(int i=0;i<initialLength;i++)
		{
			int blockStart=i/1024*1024;
			int blockEnd=blockStart+((initialLength-blockStart>1024 ? 1024 : initialLength-blockStart));
			
			if(i>=blockEnd-24)continue;
			decodedData[pos]=data[i];
			pos++;
		}
		
		String results="";
		try {
			results = new String(decodedData,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			results="error while decoding";
		}
		
		return results;
	
}
}
