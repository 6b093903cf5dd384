package us.cytator.usb.otg.filemanagerandroid;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File explorer: lists the files and folders at the top of the shared storage. A tap on a folder
 * lists that folder.
 */
public class DocumentsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
 {

	private ListView list;
	private File[] files = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list = new ListView(this);
		list.setOnItemClickListener(this);
		setContentView(list);

		// Reading the storage needs the permission: ask for it first, and list once it is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			show(Environment.getExternalStorageDirectory());
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			show(Environment.getExternalStorageDirectory());
		}
	}

	private void show(File folder) {
		// A folder that can't be read lists nothing.
		File[] entries = folder.listFiles();
		files = entries == null ? new File[0] : entries;
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<>();
		for (File file : files) {
			names.add(file.getName());
		}
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (files[position].isDirectory()) {
			show(files[position]);
		}
	}
}
