// Stand-in for androidx's AppCompatActivity under its obfuscated name b.b.c.h; every member is on AppCompatActivity.
package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

/** The activity base most screens extend. */
public class h extends AppCompatActivity {
}
