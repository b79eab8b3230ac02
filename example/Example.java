/*
 * Reads the file named by the first argument and prints its decrypted text.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import net.fenmetro.tdfrta.free.Decrypter;

public class Example {
	public static void main(String[] args) throws Exception {
		byte[] data=Files.readAllBytes(Path.of(args[0]));
		System.out.println(new Decrypter().decrypt(data));
	}
}
